/*
 * Empty class with no fields or methods, so it carries no data.
 */
package com.obnonia.wisebj.bean;

public class Version {
}
