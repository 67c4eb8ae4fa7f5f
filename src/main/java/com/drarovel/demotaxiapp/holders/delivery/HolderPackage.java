/*
 * Binds one chosen package to its tile, showing the name and the quantity prefixed with x.
 */
package com.drarovel.demotaxiapp.holders.delivery;

import android.content.Context;
import android.widget.TextView;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.models.delivery.ModelSelectedPackage;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Resolve;
import com.sam.placer.annotations.View;

/** Tile of one chosen package with its quantity. */
@Layout(R.layout.holder_package)
public class HolderPackage {
    private final Context context;
    private final ModelSelectedPackage selectedPackage;

    @View(R.id.tv_package_name)
    TextView tvPackageName;
    @View(R.id.tv_quantity)
    TextView tvQuantity;

    public HolderPackage(Context context, ModelSelectedPackage selectedPackage) {
        this.context = context;
        this.selectedPackage = selectedPackage;
    }

    @Resolve
    private void setData() {
        tvPackageName.setText(selectedPackage.getName());
        // Quantity 3 shows as "x3"; the concatenation turns the number into text, so setText gets
        // a string rather than a resource id.
        tvQuantity.setText("x" + selectedPackage.getQuantity());
    }
}
