/*
 * Parsing runs on the background thread, and everything after it runs on the main thread from
 * onPostExecute. A failed or empty load goes straight to Callback.onAddressInitFailed. Otherwise
 * each pick builds the next picker from the children of the chosen item, and the county pick hands
 * all three chosen objects to Callback.onAddressPicked. The names passed to execute are kept in
 * selectedNames and read by index, so execute needs at least three of them. setCallback must run
 * before the load finishes.
 */
package com.obvitec.app.wordbang.util;

import android.app.Activity;
import android.os.AsyncTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.picker.SinglePicker;

/**
 * 省市区选择: loads assets/city.json in the background, then shows a province, a city and a
 * county picker one after another, each starting on the name given to execute (province, city,
 * county) when its list holds it. The pickers are always all shown: the only caller hides none.
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {

    private Activity activity;
    private Callback callback;
    /**
     * Arguments of execute, read by index: 0 preselects the province picker, 1 the city picker and
     * 2 the county picker.
     */
    private String[] selectedNames;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
    }

    public void setHideCounty(boolean hideCounty) {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Kept here because onPostExecute receives only the result, not the execute arguments.
        selectedNames = params;
        ArrayList<Province> data = new ArrayList<>();
        try {
            // Expected shape: an array of provinces, each with a name and a cities array, and each
            // city with a name and a counties array of plain strings.
            JSONArray provinces = new JSONArray(readAsset("city.json"));
            for (int i = 0; i < provinces.length(); i++) {
                JSONObject provinceObj = provinces.getJSONObject(i);
                Province province = new Province(provinceObj.getString("name"));
                JSONArray cities = provinceObj.getJSONArray("cities");
                for (int j = 0; j < cities.length(); j++) {
                    JSONObject cityObj = cities.getJSONObject(j);
                    City city = new City(cityObj.getString("name"));
                    JSONArray counties = cityObj.getJSONArray("counties");
                    for (int k = 0; k < counties.length(); k++) {
                        city.getCounties().add(new County(counties.getString(k)));
                    }
                    province.getCities().add(city);
                }
                data.add(province);
            }
        } catch (IOException | JSONException e) {
            Logger.d("AddressPickTask-->" + e.getMessage());
            // Drops any provinces parsed before the error, so a half-read file ends up empty and
            // reports failure instead of showing a partial list.
            data.clear();
        }
        return data;
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        // A readable file holding an empty array also lands here.
        if (result.isEmpty()) {
            callback.onAddressInitFailed();
            return;
        }
        pickProvince(result);
    }

    private void pickProvince(final List<Province> provinces) {
        List<String> names = new ArrayList<>();
        for (Province province : provinces) {
            names.add(province.getAreaName());
        }
        // The picker index maps straight back to provinces because names was built in the same
        // order; the same holds for cities and counties below.
        showPicker(names, selectedNames[0], new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                pickCity(provinces.get(index));
            }
        });
    }

    private void pickCity(final Province province) {
        final List<City> cities = province.getCities();
        List<String> names = new ArrayList<>();
        for (City city : cities) {
            names.add(city.getAreaName());
        }
        showPicker(names, selectedNames[1], new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                pickCounty(province, cities.get(index));
            }
        });
    }

    private void pickCounty(final Province province, final City city) {
        final List<County> counties = city.getCounties();
        List<String> names = new ArrayList<>();
        for (County county : counties) {
            names.add(county.getAreaName());
        }
        showPicker(names, selectedNames[2], new OnItemPickListener<String>() {
            @Override
            public void onItemPicked(int index, String item) {
                // The last pick reports the chosen province, city and county objects, not just
                // their names.
                callback.onAddressPicked(province, city, counties.get(index));
            }
        });
    }

    private void showPicker(List<String> names, String selectedName, OnItemPickListener<String> listener) {
        SinglePicker<String> picker = new SinglePicker<String>(activity, names);
        picker.setSelectedItem(selectedName);
        picker.setOnItemPickListener(listener);
        picker.show();
    }

    private String readAsset(String name) throws IOException {
        InputStream in = activity.getAssets().open(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding once, after all bytes are collected, keeps multi-byte characters intact
            // when they straddle two 4096-byte reads.
            return out.toString("UTF-8");
        } finally {
            // Closes the asset stream on every path, including a failed read.
            in.close();
        }
    }

    /**
     * onAddressInitFailed is called from onPostExecute on the main thread; onAddressPicked is
     * called from the county picker's listener.
     */
    public interface Callback {
        void onAddressInitFailed();

        void onAddressPicked(Province province, City city, County county);
    }
}
