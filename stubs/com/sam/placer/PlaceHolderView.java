package com.sam.placer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sam.placer.annotations.Click;
import com.sam.placer.annotations.Layout;
import com.sam.placer.annotations.Position;
import com.sam.placer.annotations.Resolve;
import com.sam.placer.annotations.View;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Small working replacement of the placer list library, which no registry serves: a RecyclerView
 * whose rows are plain objects. Each row class names its layout with @Layout; on binding, its
 * @View fields get the views with those ids, its @Position field the adapter position, its
 * @Resolve methods are called, and each @Click method is wired to the view with its id. Private
 * members are reached by reflection.
 */
public class PlaceHolderView extends RecyclerView {

    private final List<Object> rows = new ArrayList<>();
    private final ViewAdapter adapter = new ViewAdapter();
    private boolean swappingLayoutManager;

    public PlaceHolderView(Context context) {
        this(context, null);
    }

    public PlaceHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(adapter);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // RecyclerView removes its children through removeAllViews() here; that must not drop rows.
        swappingLayoutManager = true;
        super.setLayoutManager(layout);
        swappingLayoutManager = false;
    }

    /**
     * Like removeView below, this overloads rather than overrides the ViewGroup method, so an
     * argument whose static type is android.view.View goes to ViewGroup.addView and never becomes
     * a row.
     */
    public void addView(Object row) {
        rows.add(row);
        adapter.notifyItemInserted(rows.size() - 1);
    }

    public void removeView(Object row) {
        int index = rows.indexOf(row);
        if (index >= 0) {
            rows.remove(index);
            adapter.notifyItemRemoved(index);
            adapter.notifyItemRangeChanged(index, rows.size() - index);
        }
    }

    /**
     * Unlike ViewGroup.removeAllViews, which detaches the child views, this drops every row; the
     * ViewGroup behaviour is kept during a layout-manager swap and while rows is still null, which
     * happens only inside the RecyclerView constructor, before this class's field initializers
     * run.
     */
    @Override
    public void removeAllViews() {
        if (swappingLayoutManager || rows == null) {
            super.removeAllViews();
            return;
        }
        rows.clear();
        adapter.notifyDataSetChanged();
    }

    public ViewAdapter getViewAdapter() {
        return adapter;
    }

    public class ViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemViewType(int position) {
            return rows.get(position).getClass().getAnnotation(Layout.class).value();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            bind(rows.get(position), holder.itemView, position);
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private static void bind(Object row, android.view.View itemView, int position) {
        try {
            for (Class<?> type = row.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    field.setAccessible(true);
                    if (field.isAnnotationPresent(View.class)) {
                        field.set(row, itemView.findViewById(field.getAnnotation(View.class).value()));
                    } else if (field.isAnnotationPresent(Position.class)) {
                        field.setInt(row, position);
                    }
                }
            }
            for (Method method : row.getClass().getDeclaredMethods()) {
                method.setAccessible(true);
                if (method.isAnnotationPresent(Resolve.class)) {
                    method.invoke(row);
                }
                Click click = method.getAnnotation(Click.class);
                if (click != null) {
                    itemView.findViewById(click.value()).setOnClickListener(v -> invoke(method, row));
                }
            }
        } catch (IllegalAccessException | java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException("cannot bind " + row.getClass().getName(), e);
        }
    }

    private static void invoke(Method method, Object row) {
        try {
            method.invoke(row);
        } catch (IllegalAccessException | java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException("cannot call " + method, e);
        }
    }
}
