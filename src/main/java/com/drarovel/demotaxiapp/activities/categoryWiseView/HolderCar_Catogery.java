package com.drarovel.demotaxiapp.activities.categoryWiseView;

/** The vehicle category chosen for the taxi booking; its currency prices the CC Avenue payment. */
public class HolderCar_Catogery {
    /** The category last chosen; null until the taxi booking chooses one. */
    public static HolderCar_Catogery newHolderModel;

    private String currency;

    public String getCurrency() {
        return currency;
    }
}
