package com.brarera.Model;

/**
 * A regular (not flagship) offer row of a store; it holds the same values as FlagshipModel.
 */
public class RegualrModel extends FlagshipModel {
}
