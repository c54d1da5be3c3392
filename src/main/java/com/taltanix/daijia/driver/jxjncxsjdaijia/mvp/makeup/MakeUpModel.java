/*
 * An empty model that satisfies the make-up contract, holding no state or behaviour.
 */
package com.taltanix.daijia.driver.jxjncxsjdaijia.mvp.makeup;

public class MakeUpModel implements MakeUpContract.MakeUpModelContract {
}
