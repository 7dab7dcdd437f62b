// Stand-in for the addapp pickers library's cn.addapp.pickers.entity.Province
// (the library is not served).
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份
 */
public class Province {

    private final String areaName;
    private final List<City> cities = new ArrayList<>();

    public Province(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    /** 可修改的列表 */
    public List<City> getCities() {
        return cities;
    }
}
