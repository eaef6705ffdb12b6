/*
 * Keeps a selected index and a selected value as two separate fields, with nothing keeping them in
 * step, plus two public static arrays of category and service label strings.
 */
package com.telmerex.ringvisit.view;

public class FilterState {

    private int selectedIndex;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    private String selectedValue;


    public void setSelectedValue(String selectedValue) {
        this.selectedValue = selectedValue;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    /**
     * Public, non-final and static, so every caller shares and can replace this one array.
     */
    public static String[] categoryNames = { "中式/快餐", "西式/快餐", "特色小吃",
            "甜点饮品", "小卖部", "生活服务", "公众服务", "分类x", "分类y", "分类z" };

    public static String[] serviceNames = { "我和我的小伙伴们", "都惊呆了！", "全部公众服务", "水电气",
            "网络宽带", "快递", "保险公司", "出租车店招", "租车", "道路救援", "旅游票务" };
}
