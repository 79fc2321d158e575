// Stand-in for CityPicker 4.x: a dialog with three wheels (android.widget.NumberPicker) for province,
// city and district, filled from city_data.txt next to this class. The CityConfig sets the title,
// wheel height, button colours, wrapping and the region it opens at; OK calls onSelected, cancel
// (button or back) calls onCancel.
package com.lljjcoder.style.citypickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CityPickerView {

    private static final String DATA_FILE = "city_data.txt";

    private Context mContext;
    private List<ProvinceBean> mProvinces;
    private CityConfig mConfig = new CityConfig.Builder().build();
    private OnCityItemClickListener mListener;

    /** Must be called, with the activity that shows the picker, before showCityPicker(). */
    public void init(Context context) {
        mContext = context;
        if (mProvinces == null) {
            mProvinces = loadRegions();
        }
    }

    public void setConfig(CityConfig config) {
        mConfig = config;
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        mListener = listener;
    }

    public void showCityPicker() {
        if (mContext == null) {
            throw new IllegalStateException("call init(context) before showCityPicker()");
        }
        // This stub always shows all three wheels; the library can also show only the province or
        // the province and city wheels, as its CityConfig's wheel type selects.
        final NumberPicker provinceWheel = newWheel();
        final NumberPicker cityWheel = newWheel();
        final NumberPicker districtWheel = newWheel();
        LinearLayout wheels = new LinearLayout(mContext);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        int height = (int) (mConfig.getVisibleItems() * 36 * mContext.getResources().getDisplayMetrics().density + 0.5f);
        wheels.addView(provinceWheel, new LinearLayout.LayoutParams(0, height, 1));
        wheels.addView(cityWheel, new LinearLayout.LayoutParams(0, height, 1));
        wheels.addView(districtWheel, new LinearLayout.LayoutParams(0, height, 1));

        String[] provinceNames = new String[mProvinces.size()];
        for (int i = 0; i < provinceNames.length; i++) {
            provinceNames[i] = mProvinces.get(i).getName();
        }
        fill(provinceWheel, provinceNames, mConfig.getDefaultProvinceName(), mConfig.isProvinceCyclic());
        fillCities(provinceWheel, cityWheel, mConfig.getDefaultCityName());
        fillDistricts(provinceWheel, cityWheel, districtWheel, mConfig.getDefaultDistrict());

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(provinceWheel, cityWheel, null);
                fillDistricts(provinceWheel, cityWheel, districtWheel, null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts(provinceWheel, cityWheel, districtWheel, null);
            }
        });

        // The library shows the picker in a popup window at the bottom of the screen; this stub
        // uses a plain AlertDialog instead, so its look and position differ.
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setTitle(mConfig.getTitle())
                .setView(wheels)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ProvinceBean province = mProvinces.get(provinceWheel.getValue());
                        CityBean city = province.getCityList().get(cityWheel.getValue());
                        DistrictBean district = city.getDistrictList().get(districtWheel.getValue());
                        if (mListener != null) {
                            mListener.onSelected(province, city, district);
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mListener != null) {
                            mListener.onCancel();
                        }
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mListener != null) {
                            mListener.onCancel();
                        }
                    }
                })
                .create();
        dialog.show();
        if (!TextUtils.isEmpty(mConfig.getConfirmTextColorStr())) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor(mConfig.getConfirmTextColorStr()));
        }
        if (!TextUtils.isEmpty(mConfig.getCancelTextColorStr())) {
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor(mConfig.getCancelTextColorStr()));
        }
    }

    private NumberPicker newWheel() {
        NumberPicker wheel = new NumberPicker(mContext);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return wheel;
    }

    private void fillCities(NumberPicker provinceWheel, NumberPicker cityWheel, String select) {
        List<CityBean> cities = mProvinces.get(provinceWheel.getValue()).getCityList();
        String[] names = new String[cities.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).getName();
        }
        fill(cityWheel, names, select, mConfig.isCityCyclic());
    }

    private void fillDistricts(NumberPicker provinceWheel, NumberPicker cityWheel, NumberPicker districtWheel, String select) {
        List<DistrictBean> districts = mProvinces.get(provinceWheel.getValue()).getCityList()
                .get(cityWheel.getValue()).getDistrictList();
        String[] names = new String[districts.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = districts.get(i).getName();
        }
        fill(districtWheel, names, select, mConfig.isDistrictCyclic());
    }

    /** Shows {@code names} on the wheel, at {@code select} if it is one of them, else at the first. */
    private static void fill(NumberPicker wheel, String[] names, String select, boolean cyclic) {
        int index = 0;
        for (int i = 0; i < names.length; i++) {
            if (names[i].equals(select)) {
                index = i;
                break;
            }
        }
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(names.length - 1);
        wheel.setDisplayedValues(names);
        wheel.setValue(index);
        wheel.setWrapSelectorWheel(cyclic);
    }

    /** Reads city_data.txt: one line per city, "province|city|district,district,...". */
    private List<ProvinceBean> loadRegions() {
        InputStream in = getClass().getResourceAsStream(DATA_FILE);
        if (in == null) {
            throw new IllegalStateException(DATA_FILE + " is not on the class path");
        }
        Map<String, List<CityBean>> provinces = new LinkedHashMap<String, List<CityBean>>();
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    String[] parts = line.split("\\|");
                    if (parts.length != 3 || parts[2].trim().isEmpty()) {
                        throw new IllegalStateException("bad line in " + DATA_FILE + ": " + line);
                    }
                    List<DistrictBean> districts = new ArrayList<DistrictBean>();
                    for (String district : parts[2].split(",")) {
                        districts.add(new DistrictBean(district.trim()));
                    }
                    List<CityBean> cities = provinces.get(parts[0]);
                    if (cities == null) {
                        cities = new ArrayList<CityBean>();
                        provinces.put(parts[0], cities);
                    }
                    cities.add(new CityBean(parts[1], districts));
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA_FILE, e);
        }
        List<ProvinceBean> result = new ArrayList<ProvinceBean>();
        for (Map.Entry<String, List<CityBean>> entry : provinces.entrySet()) {
            result.add(new ProvinceBean(entry.getKey(), entry.getValue()));
        }
        return result;
    }
}
