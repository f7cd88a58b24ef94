/*
 * Parses the VIP services JSON into a list of services, each with its purchasable packages, plus
 * the user's VIP type, remaining days, expiry text and privilege page URL. The constructor is
 * private, so parseVipServicesEntry is the only way to build one. The VIP type comes from the
 * application's VipDataManager power entity when one exists. Days and date come from that entity
 * only when its day count is positive, and otherwise from the JSON. PackageData trims prices for
 * display and precomputes the months, the rounded payable amount and a bonus-months label.
 */
package com.lanvifen.flyparents.entity;

import com.lanvifen.flyparents.LanvifenParentApplication;
import com.lanvifen.flyparents.config.AppConfig;
import com.lanvifen.flyparents.manager.VipDataManager;
import com.lanvifen.flyparents.utils.DataUtils;
import com.lanvifen.flyparents.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipServicesEntry {
    
    /**
     * Starts at VIPType.mNommal and is overwritten by parsing or by getVipType.
     */
    public VipDataManager.VIPType mUserVipType = VipDataManager.VIPType.mNommal;
    private int mVipDay;
    private String mVipDate = "";
    private String mVipPageUrl = AppConfig.serverUrl("http://www.vendor.example");
    private List<ServiceData> mServicesList = new ArrayList<ServiceData>();
    
    /**
     * Searches the services in order by id and returns the first match's own package list, so
     * changes to it affect this entry; an unknown id gives null.
     */
    public List<PackageData> getPackgesList(int serviceId) {
        for (ServiceData data : mServicesList) {
            if (data.mId == serviceId) {
                return data.mPackageList;
            }
        }
        return null;
    }
    
    private VipServicesEntry() {
        
    }

    /**
     * Reads the type from the application's current VIP power on every call and stores it, so a
     * value given to setVipType lasts only until the next call here.
     */
    public VipDataManager.VIPType getVipType() {
        return  mUserVipType = LanvifenParentApplication.getInstance().getVipDataManager().getVipPower().type;
    }
    

    public int getVipDay() {
        return mVipDay;
    }

    public String getVipDate() {
        return mVipDate;
    }

    public void setVipType(VipDataManager.VIPType type){
        this.mUserVipType = type;
    }

    public void setVipDay(int vipDay){
        this.mVipDay = vipDay;
    }

    public void setVipDate(String vipDate){
        this.mVipDate = vipDate;
    }

    public String getVipPage() {
        return mVipPageUrl;
    }



    public List<ServiceData> getServicesList() {
        return mServicesList;
    }
    

    public static class PackageData {
        public String mId;
        public String mDuration; // 按月算
        public String mDiscountPrice; // 折后价
        public String mPrimePrice; // 原价
        public float mRealPrice; // 支付价格
        public int mMonths; // 月
        public String mExtraInfo;
        public String mtimeShow = "";

        /**
         * dp and pp must be non-null, because subZeroAndDot dereferences them.
         */
        public PackageData(String id, String dp, String pp, String duration, String discount, String timeShowText) {
            mId = id;
            mDiscountPrice = subZeroAndDot(dp);
            mPrimePrice = subZeroAndDot(pp);
            mDuration = duration;
            mMonths = DataUtils.convertToInt(mDuration, 0);
            // Rounds the discounted price to two decimals: "19.999" becomes 1999.9, rounds to 2000
            // and divides to 20.0. The 0 passed to convertToFloat is the fallback.
            mRealPrice = Math.round(DataUtils.convertToFloat(dp, 0) * 100) / (float)100;
            mtimeShow = timeShowText;

            
            // A null, empty or "0" discount means no bonus and leaves mExtraInfo null; for
            // example, "2" yields "赠2个月".
            if (discount != null && discount.length() != 0 && !discount.equals("0")) {
                mExtraInfo = "赠" + discount + "个月";
            } else {
                mExtraInfo = null;
            }
        }
    }
    
    public static class ServiceData {
        public int mId;
        public String mName = "";
        public List<PackageData> mPackageList;
        public ServiceData(int id, String name) {
            mId = id;
            // A null name keeps the empty-string default.
            if (name != null) {
                mName = name;
            }
            mPackageList = new ArrayList<PackageData>();
        }
    }
    
    /**
     * Accepts either a JSON array, using its first element, or a plain object. An empty array or
     * non-array text falls through to the object parse, and a JSONException there makes the method
     * return null.
     */
    public static VipServicesEntry parseVipServicesEntry(String jsonStr) {
        JSONObject json = null;
        try {
            try {
                JSONArray array = new JSONArray(jsonStr);
                if (array.length() > 0) {
                    json = array.getJSONObject(0);
                } else {
                    json = new JSONObject(jsonStr);
                }
            } catch (Exception e) {
                json = new JSONObject(jsonStr);
            }
            VipServicesEntry entry = new VipServicesEntry();
            CommonVIPPowerEntity entity = LanvifenParentApplication.getInstance().getVipDataManager().getVipPower();
            if (entity != null){
                entry.mUserVipType = entity.type;
                entry.mVipDay = entity.vipDay;
                entry.mVipDate = entity.vipData;
                // A non-positive day count from the manager falls back to the JSON "vipDay" and
                // "vipData". Those keys are then required, and a missing one aborts the whole
                // parse with null.
                if (entry.mVipDay <=0){
                    entry.mVipDay =  DataUtils.convertToInt(json.getString("vipDay"),0);
                    entry.mVipDate = json.getString("vipData");
                }
            }else{
                entry.mVipDay =  DataUtils.convertToInt(json.getString("vipDay"),0);
                entry.mVipDate = json.getString("vipData");
            }

            Logger.e("viptype","mUserVipType============sdf===========>"+entry.mUserVipType.toString());
            Logger.e("viptype","getVipDay============sdf===========>"+entry.getVipDay());
            Logger.e("viptype","getVipDate============sdf===========>"+entry.getVipDate());
            // "vipPrivilegeUrl", "vipService" and each service's "vipServiceName" are required; if
            // any is missing, the method returns null.
            entry.mVipPageUrl = json.getString("vipPrivilegeUrl");
            
            JSONArray servicesArr = json.getJSONArray("vipService");
            int serSize = servicesArr.length();
            for (int index = 0; index < serSize; ++index) {
                JSONObject servJson = servicesArr.getJSONObject(index);
                int type = 1;
                try {
                    // A missing "type" is caught and the service id defaults to 1.
                    type = DataUtils.convertToInt(servJson.getString("type"), 1);
                } catch (Exception e) {
                   e.printStackTrace();
                }
                ServiceData servData = new ServiceData(type, servJson.getString("vipServiceName"));
                
                // 套餐解析出错时保留已解析的套餐
                try {
                    // For example, with three menus where the second lacks "discount", only the
                    // first is kept and the third is never read; a missing "menus" leaves the list
                    // empty.
                    JSONArray menusArray = servJson.getJSONArray("menus");
                    int pkgSize = menusArray.length();
                    for (int pkgIndex = 0; pkgIndex < pkgSize; ++pkgIndex) {
                        JSONObject pkgJson = menusArray.getJSONObject(pkgIndex);
                        PackageData pkgData = new PackageData(pkgJson.getString("type"), pkgJson.getString("new_price"),
                                pkgJson.getString("pre_price"), pkgJson.getString("timeLength"),
                                pkgJson.getString("discount"), pkgJson.getString("time_show"));
                        servData.mPackageList.add(pkgData);
                    }
                } catch (JSONException e) {
                }
                // The service is added even when its package list is empty or only partly filled.
                entry.mServicesList.add(servData);
            }
            return entry;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Removes trailing zeros and then a trailing dot, but only when a dot appears after the first
     * character. So "12.50" gives "12.5" and "20.00" gives "20", while "100" and ".50" are left as
     * they are, which keeps the zeros of whole numbers.
     */
    public static String subZeroAndDot(String s){
        if(s.indexOf(".") > 0){
            s = s.replaceAll("0+?$", "");//去掉多余的0
            s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return s;
    }


}
