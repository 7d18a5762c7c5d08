package com.fenvidor.synservice.util;

/** Told by MachinesRVAdapter when a row's close icon removes the machine at a position. */
public interface MachinesInterface {

    void remove(int pos);
}
