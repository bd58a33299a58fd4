// Stand-in for android-pickers' County: a county of a city.
package cn.addapp.pickers.entity;

public class County extends Area {
}
