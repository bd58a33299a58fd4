package com.up72.ihaodriver.model;

/**
 * Entry row of the oil card list; the screen shows no field of it yet.
 */
public class OilCardListModel {
}
