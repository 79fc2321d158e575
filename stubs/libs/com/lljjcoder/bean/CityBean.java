// Stand-in for CityPicker 4.x: a city of a province, with its districts.
package com.lljjcoder.bean;

import java.util.List;

public class CityBean {

    private final String name;
    private final List<DistrictBean> districtList;

    public CityBean(String name, List<DistrictBean> districtList) {
        this.name = name;
        this.districtList = districtList;
    }

    public String getName() {
        return name;
    }

    public List<DistrictBean> getDistrictList() {
        return districtList;
    }
}
