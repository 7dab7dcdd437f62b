// Stand-in for the addapp pickers library's cn.addapp.pickers.entity.City
// (the library is not served).
package cn.addapp.pickers.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市
 */
public class City {

    private final String areaName;
    private final List<County> counties = new ArrayList<>();

    public City(String areaName) {
        this.areaName = areaName;
    }

    public String getAreaName() {
        return areaName;
    }

    /** 可修改的列表 */
    public List<County> getCounties() {
        return counties;
    }
}
