package com.up72.ihaodriver.model;

/**
 * Answer of the verification code request; its content is not read.
 */
public class CodeModel {
}
