/*
 * One quantities array, indexed like the package list, is shared by every row's plus and minus
 * buttons and by the done button, which turns the non-zero entries into the result.
 */
package com.drarovel.demotaxiapp.delivery;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovel.demotaxiapp.R;
import com.drarovel.demotaxiapp.baseClass.BaseActivity;
import com.drarovel.demotaxiapp.models.delivery.ModelSelectedPackage;
import com.drarovel.demotaxiapp.models.delivery.response.ModelResponsePackageList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the packages of PACKAGE_LIST with a quantity each (starting from SELECTED_PACKAGES) and
 * returns those with a quantity as PACKAGE_LIST, an ArrayList of ModelSelectedPackage.
 */
public class GoodsTypeActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_type);
        List<ModelResponsePackageList.DataBean.PackagesBean> packages =
                ((ModelResponsePackageList) getIntent().getSerializableExtra("PACKAGE_LIST")).getData().getPackages();
        // A missing extra gives null, which the loop below treats as an empty list.
        ArrayList<ModelSelectedPackage> selected = (ArrayList<ModelSelectedPackage>) getIntent().getSerializableExtra("SELECTED_PACKAGES");
        int[] quantities = new int[packages.size()];
        LinearLayout list = findViewById(R.id.ll_packages);
        for (int i = 0; i < packages.size(); i++) {
            ModelResponsePackageList.DataBean.PackagesBean item = packages.get(i);
            // Starts each package from its earlier quantity; if an id appears twice in the earlier
            // list, the last one wins.
            for (ModelSelectedPackage chosen : selected == null ? new ArrayList<ModelSelectedPackage>() : selected) {
                if (chosen.getId() == item.getId()) {
                    quantities[i] = chosen.getQuantity();
                }
            }
            View row = LayoutInflater.from(this).inflate(R.layout.goods_type_item, list, false);
            ((TextView) row.findViewById(R.id.tv_package_name)).setText(item.getName() + " (" + item.getUnit_name() + ")");
            TextView quantity = row.findViewById(R.id.tv_quantity);
            quantity.setText("" + quantities[i]);
            // Copied to a final local so each row's lambdas keep their own index.
            int index = i;
            // Minus never goes below zero: at 0 it stays 0, and at 2 it gives 1.
            row.findViewById(R.id.tv_minus).setOnClickListener(view -> quantity.setText("" + (quantities[index] = Math.max(0, quantities[index] - 1))));
            // Plus has no upper bound.
            row.findViewById(R.id.tv_plus).setOnClickListener(view -> quantity.setText("" + ++quantities[index]));
            list.addView(row);
        }
        findViewById(R.id.tv_done).setOnClickListener(view -> {
            ArrayList<ModelSelectedPackage> result = new ArrayList<>();
            for (int i = 0; i < packages.size(); i++) {
                ModelResponsePackageList.DataBean.PackagesBean item = packages.get(i);
                // Packages left at zero are dropped, so all-zero quantities return an empty list.
                if (quantities[i] > 0) {
                    // Each added package carries its id, category, name, type, quantity and unit
                    // id.
                    result.add(new ModelSelectedPackage(item.getId(), item.getCategory_id(), item.getName(), item.getType(), quantities[i], item.getUnit_id()));
                }
            }
            setResult(RESULT_OK, new Intent().putExtra("PACKAGE_LIST", result));
            finish();
        });
    }
}
