package com.obvitec.app.wordbang.common;

/**
 * 应用配置常量
 */
public class DataConfig {

    /**
     * 图书馆"筛选"弹窗的标签，下标即sort_by代码
     */
    public static final String[] CHOISE_TYPE = {"综合", "借阅最多", "收藏最多", "最新上架"};

    /**
     * 个人中心各项，既是string名也是drawable名
     */
    public static final String[] PERSON_INFO = {"person_rank", "person_record", "person_wallet",
            "person_borrow", "person_help", "person_setting"};

    /**
     * 设置页各项的string名
     */
    public static final String[] SETTING_TITLE = {"setting_push", "setting_cache", "setting_store",
            "setting_feedback", "setting_about"};

    /**
     * 性别，下标为性别代码
     */
    public static final String[] SEX = {"男", "女"};
}
