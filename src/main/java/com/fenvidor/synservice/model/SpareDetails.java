package com.fenvidor.synservice.model;

/** The element type the spare screens name for their unused "sparesAdded" extra. */
public class SpareDetails {
}
