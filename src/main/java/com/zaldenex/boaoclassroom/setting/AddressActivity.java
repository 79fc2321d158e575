/*
 * Lets a logged-in user view and edit one shipping address. initData prepares the city picker and
 * fetches the saved address, which fillAddress writes into the form and into the province, city
 * and area fields. A picker selection also overwrites those three fields, and saveAddress sends
 * them. The loaded mapInfo is used only to preselect the picker. Tapping OK validates the form in
 * a fixed order, sends changeAddress with the token and user id read through SPUtils, and closes
 * the screen on success.
 */
package com.zaldenex.boaoclassroom.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.calsalia.baseproject.base.BaseActivity;
import com.calsalia.baseproject.utils.SPUtils;
import com.calsalia.baseproject.utils.StringUtils;
import com.calsalia.easydev.AppHelper;
import com.calsalia.easydev.rx.RxLifecycleUtils;
import com.calsalia.easydev.http.bean.BaseResponse;
import com.calsalia.easydev.http.support.observer.NetRequestCallback;
import com.calsalia.easydev.http.support.throwable.HttpThrowable;
import com.zaldenex.baseservicemodel.main.MainService;
import com.zaldenex.baseservicemodel.main.bean.AddressBean;
import com.zaldenex.boaoclassroom.R;

import io.reactivex.Observable;

/**
 * The activity is the single click listener for the back button, the city row and OK, and onClick
 * tells them apart by view id.
 */
public class AddressActivity extends BaseActivity implements View.OnClickListener {

    private FrameLayout backButton;
    private TextView titleView;

    private EditText nameEdit;
    private EditText phoneEdit;
    private EditText detailAddressEdit;
    private TextView citySelectView;
    private Button okButton;
    private LinearLayout citySelectContainer;
    /**
     * The address as last loaded from the server. It is null until loadAddress succeeds with data,
     * and the picker never changes it.
     */
    private AddressBean.MapInfo mapInfo;

    /**
     * The region parts that saveAddress sends. fillAddress sets them from the loaded address, or
     * the picker's onSelected sets them, whichever ran last.
     */
    private String province;
    private String city;
    private String area;


    CityPickerView cityPicker = new CityPickerView();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected boolean isSecureWindow() {
        return false;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        backButton = (FrameLayout) findViewById(R.id.base_ff_back_btn);
        titleView = (TextView) findViewById(R.id.base_tv_title);
        titleView.setText("收货地址");
        citySelectContainer = findViewById(R.id.address_ll_city_select_container);
        nameEdit = (EditText) findViewById(R.id.address_edt_name);
        phoneEdit = (EditText) findViewById(R.id.address_edt_phone);
        detailAddressEdit = (EditText) findViewById(R.id.address_edt_detail_address);
        citySelectView = (TextView) findViewById(R.id.address_tv_city_select);
        okButton = (Button) findViewById(R.id.address_btn_ok);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // initCityPicker runs first. loadAddress only starts an asynchronous request, and the form
        // is filled later in its callback.
        initCityPicker();
        loadAddress();
    }

    private void initCityPicker() {
        //必须初始化，并传入context
        cityPicker.init(this);

    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(this);
        citySelectContainer.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.base_ff_back_btn) {
            finish();
        } else if (v.getId() == R.id.address_ll_city_select_container) {
            showCityPicker();
        } else if (v.getId() == R.id.address_btn_ok) {
            // The checks run in order and stop at the first failure, each with its own toast:
            // name, phone present, phone format via StringUtils.isMobileNumber, region text, then
            // detail address.
            String name = nameEdit.getText().toString();
            if (TextUtils.isEmpty(name)) {
                showToast("收货人不能为空");
                return;
            }
            String phone = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                showToast("收货人手机号不能为空");
                return;
            }
            if (!StringUtils.isMobileNumber(phone)) {
                showToast("手机号有误");
                return;
            }
            // The region is validated through the displayed text, which fillAddress and the picker
            // write at the same time as the province, city and area fields.
            String cityText = citySelectView.getText().toString();
            if (TextUtils.isEmpty(cityText)) {
                showToast("收货地址不能为空");
                return;
            }
            String detailAddress = detailAddressEdit.getText().toString();
            if (TextUtils.isEmpty(detailAddress)) {
                showToast("详细地址不能为空");
                return;
            }

            // Sends the province, city and area fields, not the displayed region text.
            saveAddress(phone, name, province, city, area, detailAddress);
        }
    }


    private void fillAddress(AddressBean.MapInfo mapInfo) {
        if (mapInfo != null) {
            String tel = mapInfo.getTel();
            if (tel != null) {
                phoneEdit.setText(tel);
            }
            String name = mapInfo.getName();
            if (name != null) {
                nameEdit.setText(name);
            }
            String address = mapInfo.getAddress();
            if (address != null) {
                detailAddressEdit.setText(address);
            }

            // Builds the display text by joining the parts with no separator, and skips the city
            // when it equals the province. For example, province and city "北京市" with area "海淀区"
            // shows "北京市海淀区".
            StringBuffer sb = new StringBuffer();
            if (!TextUtils.isEmpty(mapInfo.getProvince())) {
                sb.append(mapInfo.getProvince());
                // Only non-empty parts overwrite the fields, so an empty part keeps any earlier
                // value.
                province = mapInfo.getProvince();
            }
            if (!TextUtils.isEmpty(mapInfo.getCity())) {
                if (!mapInfo.getCity().equals(mapInfo.getProvince())) {
                    sb.append(mapInfo.getCity());
                }
                city = mapInfo.getCity();
            }
            if (!TextUtils.isEmpty(mapInfo.getArea())) {
                sb.append(mapInfo.getArea());
                area = mapInfo.getArea();
            }
            citySelectView.setText(sb.toString());
        }

    }


    private void showCityPicker() {
        // Fallback preselection, used when no address was loaded or when a part is empty.
        String initProvince = "北京市";
        String initCity = "北京市";
        String initArea = "海淀区";
        // The preselection comes only from the loaded mapInfo, so reopening the picker after a
        // pick starts from the loaded address, not from the new choice.
        if (mapInfo != null) {
            if (!TextUtils.isEmpty(mapInfo.getProvince())) {
                initProvince = mapInfo.getProvince();
            }
            if (!TextUtils.isEmpty(mapInfo.getCity())) {
                initCity = mapInfo.getCity();
                if (!TextUtils.isEmpty(mapInfo.getProvince())) {
                    initProvince = mapInfo.getProvince();
                }
            }
            if (!TextUtils.isEmpty(mapInfo.getArea())) {
                initArea = mapInfo.getArea();
            }
        }

        CityConfig cityConfig = new CityConfig.Builder()
                .title("选择城市")
                .visibleItemsCount(5)
                .confirTextColor("#FF9500")
                .cancelTextColor("#007aff")
                .province(initProvince)
                .city(initCity)
                .district(initArea)
                .provinceCyclic(false)
                .cityCyclic(false)
                .districtCyclic(false)
                .build();


        // The config and listener are set again each time the picker opens, so the preselection
        // follows the current mapInfo.
        cityPicker.setConfig(cityConfig);

        //监听选择点击事件及返回结果
        cityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Uses the same joining rule as fillAddress: the parts run together, and a city
                // equal to its province is left out.
                StringBuilder sb = new StringBuilder();
                if (province != null) {
                    // The selection writes the fields that saveAddress will send, replacing values
                    // that came from the loaded address.
                    AddressActivity.this.province = province.getName();
                    sb.append(province.getName());
                }
                if (city != null) {
                    AddressActivity.this.city = city.getName();
                    if (!province.getName().equals(city.getName())) {
                        sb.append(city.getName());
                    }
                }
                if (district != null) {
                    AddressActivity.this.area = district.getName();
                    sb.append(district.getName());
                }

                citySelectView.setText(sb.toString());
            }

            @Override
            public void onCancel() {
                // Cancelling only shows a toast. The fields and the displayed text keep their
                // previous values.
                showToast("取消");
            }
        });

        //显示
        cityPicker.showCityPicker();
    }


    private void loadAddress() {
        // Both the token and the user id must be present. Otherwise a toast is shown and no
        // request is made.
        String token = SPUtils.getString(AddressActivity.this, "token");
        if (TextUtils.isEmpty(token)) {
            showEmptyToast();
            return;
        }
        String userId = SPUtils.getString(AddressActivity.this, "user_ID");//用户id
        if (TextUtils.isEmpty(userId)) {
            showToast("你尚未登陆");
            return;
        }
        Observable<BaseResponse<AddressBean>> observable = AppHelper.getHttpManager().getService(MainService.class).getAddress(token, userId);
        NetRequestCallback<BaseResponse<AddressBean>> callback = new NetRequestCallback<BaseResponse<AddressBean>>() {
            @Override
            public void onSucceed(BaseResponse<AddressBean> response) {
                AddressBean addressBean = response.getData();
                // The loaded address is kept for the picker even when it is null. In that case
                // fillAddress is skipped and the form stays blank.
                AddressActivity.this.mapInfo = addressBean.getMapInfo();
                if (AddressActivity.this.mapInfo != null) {
                    fillAddress(AddressActivity.this.mapInfo);
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                // Code "L" shows the empty toast, as a missing token does. Other codes show the
                // message from the response.
                if (code.equals("L")) {
                    showEmptyToast();
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onError(HttpThrowable throwable) {
                showToast(getResources().getString(R.string.base_net_error));
            }
        };
        // The RxLifecycle transformer ends the request stream when the activity reaches DESTROY.
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY), callback);
    }


    private void saveAddress(String phone, String name, String province, String city, String area, String address) {
        String token = SPUtils.getString(AddressActivity.this, "token");
        if (TextUtils.isEmpty(token)) {
            showEmptyToast();
            return;
        }
        String userId = SPUtils.getString(AddressActivity.this, "user_ID");//用户id
        if (TextUtils.isEmpty(userId)) {
            showToast("你尚未登陆");
            return;
        }


        // Each of the three callbacks hides the loading indicator, so every outcome clears it.
        showLoading(this);
        Observable<BaseResponse<Object>> observable = AppHelper.getHttpManager().getService(MainService.class).changeAddress(token, userId, phone, name, province, city, area, address);
        NetRequestCallback callback = new NetRequestCallback<BaseResponse<Object>>() {
            @Override
            public void onSucceed(BaseResponse<Object> result) {
                hideLoading();
                showToast("地址保存成功");
                // Closing the screen on success returns to the previous screen; the saved values
                // are not re-read here.
                finish();
            }

            @Override
            public void onFailed(String code, String msg) {
                hideLoading();
                if (code.equals("L")) {
                    showEmptyToast();
                } else {
                    showToast(msg);
                }
            }

            @Override
            public void onError(HttpThrowable throwable) {
                hideLoading();
                showToast(getResources().getString(R.string.base_net_error));
            }
        };
        AppHelper.getHttpManager().commonFilterRequest(observable, RxLifecycleUtils.bindUntilEvent(this, ActivityEvent.DESTROY), callback);
    }
}
