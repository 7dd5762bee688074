package com.jy365.huizhou;

/**
 * 显示每日一学的页面
 */
public class Html2Activity extends HtmlActivity {
}
