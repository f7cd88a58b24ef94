/*
 * Shares state across the VIP payment screens through one process-wide instance: the parsed
 * VipServicesEntry, the pay and pay-again entities, a list of OrderData, and the index of the
 * active order. getSelectedOrder and handlePaySuccess both act on the order at mActiveIndex, so
 * setActiveIndex has to be called first. handlePaySuccess raises a dirty flag the first time an
 * order succeeds, and the flag stays raised until resetDirty. setEntity is overloaded for
 * VipServicesEntry and VipPayEntity; read them back with getEntry and getEntity respectively.
 */
package com.lanvifen.flyparents.entity;

import com.lanvifen.flyparents.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 复用Vip支付页面时中介类
 */
public class VipIapDataManager {


    public class OrderData {
        public String mTitle;
        public int mMonths;
        public String mDate;
        public float mPrice;
        public int mPay;
        public boolean mSuccess;
        public String mOrderNum;
        public String mTimeShow = "";
    }

    /**
     * Created eagerly when the class loads; the private constructor leaves getInstance as the only
     * way to reach it.
     */
    private static VipIapDataManager mInstant = new VipIapDataManager();

    public static final int PAY_ALIPAY = 201;
    public static final int PAY_WECHAT = 301;

    private final static String DEFAULT_TITLE = "示例平台VIP会员";

    private VipServicesEntry  mEntity = null;
    private int mActiveIndex = 0;
    private List<OrderData> mOrderList = new ArrayList<OrderData>();



    private boolean mFromUserCenter;


    private boolean mInVipCenter;


    /**
     * Raised only by handlePaySuccess on an order's first success and cleared only by resetDirty.
     */
    private boolean mDirty = false;

    private VipPayEntity entity;

    public VipPayAgainEntity getAgainEntity() {
        return againEntity;
    }

    public void setAgainEntity(VipPayAgainEntity againEntity) {
        this.againEntity = againEntity;
    }

    public VipPayEntity getEntity() {
        return entity;
    }

    public void setEntity(VipPayEntity entity) {
        this.entity = entity;
    }

    private VipPayAgainEntity againEntity;

    /**
     * Evaluated in int arithmetic to 86,400,000, which fits in an int before being widened to
     * long.
     */
    private final static long MILLSECS_ONE_DAY = 24 * 60 * 60 * 1000;
    private final static int DAYS_ONE_MONTH = 31;


    private VipIapDataManager() {
    }

    public static VipIapDataManager getInstance() {
        return mInstant;
    }

    public void setEntity(VipServicesEntry entity) {
        this.mEntity = entity;
    }

    public VipServicesEntry getEntry() {
        return mEntity;
    }

    public void setActiveIndex(int index) {
        this.mActiveIndex = index;
    }

    public List<OrderData> getOrderList() {
        return mOrderList;
    }


    public void resetDirty() {
        mDirty = false;
    }

    public boolean isDirty() {
        return mDirty;
    }

    public void setInVipCenter(boolean mInVipCenter) {
        this.mInVipCenter = mInVipCenter;
    }

    public boolean isInVipCenter() {
        return mInVipCenter;
    }

    public void setFromUserCenter(boolean mFromUserCenter) {
        this.mFromUserCenter = mFromUserCenter;
    }

    public boolean isFromUserCenter() {
        return mFromUserCenter;
    }

    /**
     * Returns null when the index is past the end of the list, including when the list is empty.
     */
    public OrderData getSelectedOrder() {
        if (mOrderList.size() <= mActiveIndex) {
            return null;
        }
        return mOrderList.get(mActiveIndex);
    }

    /**
     * There is no bounds check here, so mActiveIndex must point at an existing order or get throws
     * IndexOutOfBoundsException.
     */
    public void handlePaySuccess() {
        OrderData data = mOrderList.get(mActiveIndex);
        // 首次标记成功时置脏
        if (!data.mSuccess) {
            mDirty = true;
            data.mSuccess = true;
        }
        Logger.d("EKWIAP", "is change? =" + mOrderList.get(mActiveIndex).mSuccess);
    }
}
