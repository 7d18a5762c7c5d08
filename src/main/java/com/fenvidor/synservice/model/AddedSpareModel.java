package com.fenvidor.synservice.model;

import java.util.List;

/** Spares kept as JSON in pref "spares_detail". */
public class AddedSpareModel {

    private List<SpareDetailModel> spareDetailModels;

    public List<SpareDetailModel> getSpareDetailModels() {
        return spareDetailModels;
    }
}
