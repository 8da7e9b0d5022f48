/*
 * Drives one ListView through three levels. The province and city fields decide what showLevel
 * lists: with no province it lists provinces, with a province alone it lists that province's
 * cities, and with both it lists the city's counties. Item taps fill the next field or end the
 * pick, the back button clears the deepest field, and onStart clears both. Every ending goes
 * through pick, which dismisses the dialog and then calls the context only if it implements the
 * listener.
 */
package com.draratro.store.china.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.draratro.store.china.R;
import com.draratro.store.china.bean.dealersearch.City;
import com.draratro.store.china.bean.dealersearch.County;
import com.draratro.store.china.bean.dealersearch.Province;
import com.draratro.store.china.ui.activity.dealersearch.addressutil.AddressItem;
import com.draratro.store.china.ui.activity.dealersearch.addressutil.listener.AddressPickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks an area level by level: province, city, county. Picking a place with no lower level, a
 * county, "确定" (the levels picked so far) or the user's located area ends the pick; the
 * context, an AddressPickListener, hears it (the street level is never picked: null).
 */
public class CityPickerDialog extends Dialog {

    private final Context context;
    private final List<Province> provinces;
    private final BDLocation location;
    /**
     * The adapter shows this list, so showLevel refills it in place and then notifies. It must
     * stay the same object.
     */
    private final List<String> names = new ArrayList<>();
    private Province province;
    private City city;

    private TextView pathView;
    private View backButton;
    private View confirmButton;
    private ArrayAdapter<String> adapter;

    public CityPickerDialog(Context context, List<Province> provinces, BDLocation location) {
        super(context, R.style.DialogCore);
        this.context = context;
        // A null list becomes an empty one, so the province level shows no rows.
        this.provinces = provinces == null ? new ArrayList<Province>() : provinces;
        this.location = location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_city_picker);
        pathView = (TextView) findViewById(R.id.tvCityPickerPath);
        backButton = findViewById(R.id.btnCityPickerBack);
        confirmButton = findViewById(R.id.btnCityPickerConfirm);
        TextView locationView = (TextView) findViewById(R.id.tvCityPickerLocation);
        ListView listView = (ListView) findViewById(R.id.lvCityPickerItems);
        adapter = new ArrayAdapter<>(getContext(), R.layout.item_city_picker, R.id.tvCityPickerItem, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onLevelItemClick(position);
            }
        });
        // The shortcut row needs at least a province name. City and district may be null, and join
        // then leaves them out.
        if (location != null && location.getProvince() != null) {
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(context.getString(R.string.citypicker_location, join(location.getProvince(), location.getCity(), location.getDistrict())));
            locationView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pickLocatedArea();
                }
            });
        } else {
            locationView.setVisibility(View.GONE);
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps up one level: from counties to cities by clearing city, or from
                // cities to provinces by clearing province. showLevel hides the button at the
                // province level, so it is never tapped there.
                if (city != null) {
                    city = null;
                } else {
                    province = null;
                }
                showLevel();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm returns the levels picked so far: a province with a null city, or a
                // province and city with a null county. showLevel keeps it disabled until a
                // province is chosen.
                pick(province, city, null);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on every start, so reopening the same dialog begins at the province level
        // instead of resuming where it was.
        province = null;
        city = null;
        showLevel();
    }

    private void showLevel() {
        names.clear();
        if (province == null) {
            for (Province p : provinces) {
                names.add(p.getName());
            }
            pathView.setText(R.string.citypicker_choose_province);
        } else if (city == null) {
            for (City c : province.getCityList()) {
                names.add(c.getName());
            }
            pathView.setText(province.getName());
        } else {
            for (County c : city.getCountyList()) {
                names.add(c.getName());
            }
            // County-level path, e.g. province "A" and city "B" give "A B".
            pathView.setText(join(province.getName(), city.getName(), null));
        }
        backButton.setVisibility(province == null ? View.INVISIBLE : View.VISIBLE);
        confirmButton.setEnabled(province != null);
        adapter.notifyDataSetChanged();
    }

    private void onLevelItemClick(int position) {
        if (province == null) {
            // The position indexes the names showLevel built from this same level and in the same
            // order, so it maps straight back to the model object.
            province = provinces.get(position);
            // A province with no cities, like a city with no counties below, is itself the answer
            // and ends the pick without listing a further level.
            if (province.getCityList().isEmpty()) {
                pick(province, null, null);
                return;
            }
        } else if (city == null) {
            city = province.getCityList().get(position);
            if (city.getCountyList().isEmpty()) {
                pick(province, city, null);
                return;
            }
        } else {
            // A county tap always ends the pick with all three levels filled.
            pick(province, city, city.getCountyList().get(position));
            return;
        }
        showLevel();
    }

    /**
     * The province, city and county named by the located address, as far down as they are found.
     */
    private void pickLocatedArea() {
        // Matches by exact name at each level and stops at the first level that fails. For
        // example, a found province with an unmatched city picks the province with a null city and
        // county. If even the province is not found, nothing happens and the dialog stays open.
        Province locatedProvince = find(provinces, location.getProvince());
        City locatedCity = locatedProvince == null ? null : find(locatedProvince.getCityList(), location.getCity());
        County locatedCounty = locatedCity == null ? null : find(locatedCity.getCountyList(), location.getDistrict());
        if (locatedProvince != null) {
            pick(locatedProvince, locatedCity, locatedCounty);
        }
    }

    /**
     * Returns the first item whose non-null name equals the given name. A null name never matches.
     */
    private static <T extends AddressItem> T find(List<T> items, String name) {
        for (T item : items) {
            if (item.getName() != null && item.getName().equals(name)) {
                return item;
            }
        }
        return null;
    }

    private void pick(Province pickedProvince, City pickedCity, County pickedCounty) {
        // Dismisses first, so the dialog closes whether or not the context listens.
        dismiss();
        if (context instanceof AddressPickListener) {
            ((AddressPickListener) context).onAddressPicked(pickedProvince, pickedCity, pickedCounty, null);
        }
    }

    private static String join(String first, String second, String third) {
        // Joins the non-null parts with single spaces. A null first part starts the text empty, so
        // (null, "B", null) gives " B".
        StringBuilder text = new StringBuilder(first == null ? "" : first);
        if (second != null) {
            text.append(' ').append(second);
        }
        if (third != null) {
            text.append(' ').append(third);
        }
        return text.toString();
    }
}
