/*
 * A count and a list of TixianBean withdrawal records, with no logic.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.bean;

import java.util.List;

public class TixianResult {
    public int totalElements;
    public List<TixianBean> content;
}
