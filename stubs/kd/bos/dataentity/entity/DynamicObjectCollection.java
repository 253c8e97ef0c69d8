/*
 * Stand-in for the platform ORM's DynamicObjectCollection: the rows of an entry, as a list.
 */
package kd.bos.dataentity.entity;

import java.util.ArrayList;

public class DynamicObjectCollection extends ArrayList<DynamicObject> {
}
