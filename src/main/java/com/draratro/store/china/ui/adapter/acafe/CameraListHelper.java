/*
 * Flattens the model names of every category of the set Camera into one list, in category order,
 * and marks the first category as selected. setCamera must come before refresh, and getModels
 * returns the very list that the next refresh clears and refills.
 */
package com.draratro.store.china.ui.adapter.acafe;

import android.content.Context;

import com.draratro.store.china.bean.acafeshare.Camera;
import com.draratro.store.china.bean.acafeshare.CameraCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a camera (or lens) list loaded from its JSON and the flat list of its model names, group
 * by group; refresh() rebuilds the names and selects the first group.
 */
public class CameraListHelper {

    private final Context context;
    private Camera camera;
    private final List<String> models = new ArrayList<>();

    public CameraListHelper(Context context) {
        this.context = context;
    }

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void refresh() {
        models.clear();
        // With no camera or no product the list stays empty and the selected category is left
        // untouched.
        if (camera == null || camera.getProduct() == null) {
            return;
        }
        List<CameraCategory> categories = camera.getProduct().getCategory();
        for (CameraCategory category : categories) {
            models.addAll(category.getModel());
        }
        // An empty category list sets the selection to null instead of keeping an earlier one.
        camera.setSelectedCategory(categories.isEmpty() ? null : categories.get(0));
    }

    public List<String> getModels() {
        return models;
    }
}
