/*
 * An immutable value naming one chosen package by id, category and unit, with its name, type and
 * quantity. Because it is Serializable, it can travel between screens in an Intent extra or a
 * Bundle.
 */
package com.drarovel.demotaxiapp.models.delivery;

import java.io.Serializable;

/** One package chosen in GoodsTypeActivity, with its quantity. */
public class ModelSelectedPackage implements Serializable {
    private int id;
    private int categoryId;
    private String name;
    private String type;
    private int quantity;
    private int unitId;

    /**
     * Arguments are stored as given, with no range checks, so a zero or negative quantity is kept.
     */
    public ModelSelectedPackage(int id, int categoryId, String name, String type, int quantity, int unitId) {
        this.id = id;
        this.categoryId = categoryId;
        this.name = name;
        this.type = type;
        this.quantity = quantity;
        this.unitId = unitId;
    }

    public int getId() {
        return id;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public int getQuantity() {
        return quantity;
    }

    public int getUnitId() {
        return unitId;
    }
}
