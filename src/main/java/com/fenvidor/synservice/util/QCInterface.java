package com.fenvidor.synservice.util;

import com.fenvidor.synservice.model.MachineDetails;

/** Told by MachineDetailsRVA when a row's QC area is tapped, to edit that machine. */
public interface QCInterface {

    void updateMachine(MachineDetails machineDetails, int position);
}
