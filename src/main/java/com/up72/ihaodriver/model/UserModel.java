/*
 * Holds one driver's profile: identity, car, insurance and document image values, province and
 * city, ratings, service totals and three lists. Nearly all members are plain accessors over
 * private fields. The Parcelable part lets an Android Parcel carry the model: writeToParcel writes
 * fields in one fixed sequence, and CREATOR.createFromParcel calls the protected constructor,
 * which reads them back in that same sequence. The lists baseQuestion and baseCarType are never
 * written, so a copy rebuilt from a Parcel holds empty lists for them. Several accessor names
 * differ from the fields they touch, for example getUid and setUid use driverId.
 */
package com.up72.ihaodriver.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Nullable;

import com.up72.ihaodriver.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 登陆信息
 */
public class UserModel implements Parcelable {

    /**
     * The only accessors for this id are getUid and setUid. It is the first value written to and
     * read from the Parcel.
     */
    private long driverId; //用户id
    /**
     * captainId and isLeader come right after driverId in the Parcel sequence. Their accessors are
     * at the end of the class.
     */
    private long  captainId;
    private int isLeader;
    /**
     * Starts as "" but may still become null, through setUserName(null) or when a null name was
     * written to the Parcel, so callers of getUserName must check for null.
     */
    @Nullable
    private String driverName = ""; //用户名
    private String avatarImg = ""; //头像
    private String carType = ""; //车辆类型
    private String carBrand = ""; //车牌品牌
    private String carNumber = ""; //车牌号
    private int gender; //性别
    private String mobileNum = ""; //手机号码
    private int stopCount; //停车星数
    private int drivingExperience; //驾龄
    private String serviceTel = ""; //客服电话
    private long jqInsuranceTime; //交强险到期时间(毫秒)
    private long syInsuranceTime; //商业险到期时间(毫秒)
    private String jqInsuranceImg = ""; //交强险照片
    private String syInsuranceImg = ""; //商业险照片
    private String drivingLicense = ""; //驾驶证照片
    private String vehicleLicense = ""; //行驶证照片
    private String idCard = ""; //身份证照片
    private String idCardWithHim = ""; //手持身份证照片
    private String vehicleLicenseDuplicate = ""; //行驶证副本
    private String idCardNumber = ""; //身份证号
    private String drivingLicenseDuplicate = ""; //驾驶证副本
    private int auditStatus; //审核状态
    private int praise; //好评率
    private int praiseStar; //好评星数
    private int isSetedPayPw;//是否设置支付密码
    /**
     * The fields from provinceName through shoppingUrl have no initializer. Unlike the "" defaults
     * above, they stay null until a setter or the Parcel constructor assigns them.
     */
    private String provinceName;//省级名称
    private String provinceCode;//省级code
    private String cityName;//城市名称
    private String cityCode;//城市code
    private String driverRecruitmentUrl;//招聘网页
    private String shoppingUrl;//购物网页
    private String password = "";
    private String loginName = "";
    private String pn = "";
    private String money = "";
    private String carSideImg = "";
    private String engineNumber = "";//发动机号
    private long productionDate;//生产日期
    private long receiveDrivingLicenseTime;//领证日期
    private String driverCarType = "";
    /**
     * Of the three lists, only this one is written to the Parcel.
     */
    private List<String> baseDriverCarType = new ArrayList<>();//能开类型
    /**
     * baseQuestion and baseCarType are left out of writeToParcel. Field initializers run before
     * the Parcel constructor body, so a rebuilt model gets these fresh empty lists, not the
     * sender's items.
     */
    private List<QuestionModel> baseQuestion = new ArrayList<>();//问题
    private List<CarTypeModel> baseCarType = new ArrayList<>();//车型
    /**
     * servicedTotalPeriod, servicedTotalDistanceKm and serviceCount have getters only. Within this
     * class, only the Parcel constructor assigns them; otherwise they keep "", 0.0 and 0.
     */
    private String servicedTotalPeriod = "";//总服务时长
    private double servicedTotalDistanceKm;//总服务里程
    private int serviceCount;//服务次数
    /**
     * Has a getter but no setter and no initializer, so it is null unless the Parcel supplied a
     * value.
     */
    private String addr;

    public String getShoppingUrl() {
        return shoppingUrl;
    }

    public void setShoppingUrl(String shoppingUrl) {
        this.shoppingUrl = shoppingUrl;
    }

    public String getDriverRecruitmentUrl() {
        return driverRecruitmentUrl;
    }

    public void setDriverRecruitmentUrl(String driverRecruitmentUrl) {
        this.driverRecruitmentUrl = driverRecruitmentUrl;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getIsSetedPayPw() {
        return isSetedPayPw;
    }

    public void setIsSetedPayPw(int isSetedPayPw) {
        this.isSetedPayPw = isSetedPayPw;
    }

    public int getPraise() {
        return praise;
    }

    public void setPraise(int praise) {
        this.praise = praise;
    }

    public int getDrivingExperience() {
        return drivingExperience;
    }

    public void setDrivingExperience(int drivingExperience) {
        this.drivingExperience = drivingExperience;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public long getJqInsuranceTime() {
        return jqInsuranceTime;
    }

    public void setJqInsuranceTime(long jqInsuranceTime) {
        this.jqInsuranceTime = jqInsuranceTime;
    }

    public long getSyInsuranceTime() {
        return syInsuranceTime;
    }

    public void setSyInsuranceTime(long syInsuranceTime) {
        this.syInsuranceTime = syInsuranceTime;
    }

    public String getDrivingLicense() {
        return drivingLicense;
    }

    public void setDrivingLicense(String drivingLicense) {
        this.drivingLicense = drivingLicense;
    }

    public String getVehicleLicense() {
        return vehicleLicense;
    }

    public void setVehicleLicense(String vehicleLicense) {
        this.vehicleLicense = vehicleLicense;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCardWithHim() {
        return idCardWithHim;
    }

    public void setIdCardWithHim(String idCardWithHim) {
        this.idCardWithHim = idCardWithHim;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    /**
     * The getters for the three lists return the stored list itself, so adding to or removing from
     * it changes this model. The setters keep the reference they are given.
     */
    public List<QuestionModel> getBaseQuestion() {
        return baseQuestion;
    }

    public void setBaseQuestion(List<QuestionModel> baseQuestion) {
        this.baseQuestion = baseQuestion;
    }

    public List<CarTypeModel> getBaseCarType() {
        return baseCarType;
    }

    public void setBaseCarType(List<CarTypeModel> baseCarType) {
        this.baseCarType = baseCarType;
    }

    public List<String> getBaseDriverCarType() {
        return baseDriverCarType;
    }

    public void setBaseDriverCarType(List<String> baseDriverCarType) {
        this.baseDriverCarType = baseDriverCarType;
    }

    public String getDriverCarType() {
        return driverCarType;
    }

    public void setDriverCarType(String driverCarType) {
        this.driverCarType = driverCarType;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getCarSideImg() {
        return carSideImg;
    }

    public void setCarSideImg(String carSideImg) {
        this.carSideImg = carSideImg;
    }

    public String getEngineNumber() {
        return engineNumber;
    }

    public void setEngineNumber(String engineNumber) {
        this.engineNumber = engineNumber;
    }

    public long getProductionDate() {
        return productionDate;
    }

    public void setProductionDate(long productionDate) {
        this.productionDate = productionDate;
    }

    public long getReceiveDrivingLicenseTime() {
        return receiveDrivingLicenseTime;
    }

    public void setReceiveDrivingLicenseTime(long receiveDrivingLicenseTime) {
        this.receiveDrivingLicenseTime = receiveDrivingLicenseTime;
    }

    /**
     * Reads driverId; no field named uid exists.
     */
    public long getUid() {
        return driverId;
    }

    public void setUid(long uid) {
        this.driverId = uid;
    }

    /**
     * Returns driverName as stored, which may be "", null or any name set.
     */
    @Nullable
    public String getUserName() {
        return driverName;
    }

    public void setUserName(@Nullable String userName) {
        this.driverName = userName;
    }

    /**
     * Only this getter passes avatarImg through UrlUtils.getFullUrl. setImgUrl and the Parcel
     * store and carry the unconverted value. Passing this result back to setImgUrl stores the
     * converted form, and the next call converts that form again.
     */
    public String getImgUrl() {
        return UrlUtils.getFullUrl(avatarImg);
    }

    public void setImgUrl(String imgUrl) {
        this.avatarImg = imgUrl;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public String getCarNumber() {
        return carNumber;
    }

    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    /**
     * getSex and setSex read and write the int field gender.
     */
    public int getSex() {
        return gender;
    }

    public void setSex(int sex) {
        this.gender = sex;
    }

    /**
     * getPhoneNumber and setPhoneNumber use mobileNum.
     */
    public String getPhoneNumber() {
        return mobileNum;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.mobileNum = phoneNumber;
    }

    /**
     * getCarStopNum and setCarStopNum use stopCount.
     */
    public int getCarStopNum() {
        return stopCount;
    }

    public void setCarStopNum(int carStopNum) {
        this.stopCount = carStopNum;
    }

    public String getServiceTel() {
        return serviceTel;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setServiceTel(String serviceTel) {
        this.serviceTel = serviceTel;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    /**
     * The getter is getPN and the setter is setPn; both use the same pn field.
     */
    public String getPN() {
        return pn;
    }

    public void setPn(String pn) {
        this.pn = pn;
    }

    public String getJqInsuranceImg() {
        return jqInsuranceImg;
    }

    public void setJqInsuranceImg(String jqInsuranceImg) {
        this.jqInsuranceImg = jqInsuranceImg;
    }

    public String getSyInsuranceImg() {
        return syInsuranceImg;
    }

    public void setSyInsuranceImg(String syInsuranceImg) {
        this.syInsuranceImg = syInsuranceImg;
    }

    public int getPraiseStar() {
        return praiseStar;
    }

    public void setPraiseStar(int praiseStar) {
        this.praiseStar = praiseStar;
    }

    public String getServicedTotalPeriod() {
        return servicedTotalPeriod;
    }

    public double getServicedTotalDistanceKm() {
        return servicedTotalDistanceKm;
    }

    public int getServiceCount() {
        return serviceCount;
    }

    /**
     * Leaves every field at its declared default: "" for the initialized strings, null for the
     * uninitialized ones, 0 or 0.0 for numbers, and empty lists.
     */
    public UserModel() {

    }

    /**
     * Must read values in exactly the order writeToParcel writes them, because a Parcel holds no
     * field names. Trace: driverId (long), then captainId (long), then isLeader (int). If one read
     * is dropped or two are swapped, every later value is taken from the wrong position.
     */
    protected UserModel(Parcel in) {
        driverId = in.readLong();
        captainId = in.readLong();
        isLeader = in.readInt();
        // readString returns null when null was written, so this replaces the "" default with null
        // rather than keeping it.
        driverName = in.readString();
        avatarImg = in.readString();
        carType = in.readString();
        carBrand = in.readString();
        carNumber = in.readString();
        gender = in.readInt();
        mobileNum = in.readString();
        stopCount = in.readInt();
        drivingExperience = in.readInt();
        serviceTel = in.readString();
        jqInsuranceTime = in.readLong();
        syInsuranceTime = in.readLong();
        jqInsuranceImg = in.readString();
        syInsuranceImg = in.readString();
        drivingLicense = in.readString();
        vehicleLicense = in.readString();
        idCard = in.readString();
        idCardWithHim = in.readString();
        auditStatus = in.readInt();
        praise = in.readInt();
        praiseStar = in.readInt();
        isSetedPayPw = in.readInt();
        provinceName = in.readString();
        provinceCode = in.readString();
        cityName = in.readString();
        cityCode = in.readString();
        driverRecruitmentUrl = in.readString();
        shoppingUrl = in.readString();
        // In the sequence, the three fields vehicleLicenseDuplicate, idCardNumber and
        // drivingLicenseDuplicate sit between shoppingUrl and password, not where they are
        // declared. writeToParcel uses the same spot.
        vehicleLicenseDuplicate = in.readString();
        idCardNumber = in.readString();
        drivingLicenseDuplicate = in.readString();
        password = in.readString();
        loginName = in.readString();
        pn = in.readString();
        money = in.readString();
        carSideImg = in.readString();
        engineNumber = in.readString();
        productionDate = in.readLong();
        receiveDrivingLicenseTime = in.readLong();
        driverCarType = in.readString();
        // Builds a new ArrayList from the count and items that writeStringList wrote. A null list
        // written on the other side comes back as null here, replacing the empty-list default.
        baseDriverCarType = in.createStringArrayList();
        servicedTotalPeriod = in.readString();
        servicedTotalDistanceKm = in.readDouble();
        serviceCount = in.readInt();
        // addr is the last value in the sequence. A new field must be added at the same spot in
        // both this constructor and writeToParcel.
        addr = in.readString();
    }

    /**
     * Android finds this static field by the name CREATOR when it rebuilds a UserModel from a
     * Parcel. createFromParcel hands the Parcel straight to the protected constructor.
     */
    public static final Creator<UserModel> CREATOR = new Creator<UserModel>() {
        @Override
        public UserModel createFromParcel(Parcel in) {
            return new UserModel(in);
        }

        @Override
        public UserModel[] newArray(int size) {
            // Allocates an array of the given size with every slot null. The caller fills it.
            return new UserModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0: nothing written by writeToParcel needs special handling such as a file
        // descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(driverId);
        dest.writeLong(captainId);
        dest.writeInt(isLeader);
        // writeString accepts null, so a null name or null location field is written as-is and
        // read back as null.
        dest.writeString(driverName);
        dest.writeString(avatarImg);
        dest.writeString(carType);
        dest.writeString(carBrand);
        dest.writeString(carNumber);
        dest.writeInt(gender);
        dest.writeString(mobileNum);
        dest.writeInt(stopCount);
        dest.writeInt(drivingExperience);
        dest.writeString(serviceTel);
        dest.writeLong(jqInsuranceTime);
        dest.writeLong(syInsuranceTime);
        dest.writeString(jqInsuranceImg);
        dest.writeString(syInsuranceImg);
        dest.writeString(drivingLicense);
        dest.writeString(vehicleLicense);
        dest.writeString(idCard);
        dest.writeString(idCardWithHim);
        dest.writeInt(auditStatus);
        dest.writeInt(praise);
        dest.writeInt(praiseStar);
        dest.writeInt(isSetedPayPw);
        dest.writeString(provinceName);
        dest.writeString(provinceCode);
        dest.writeString(cityName);
        dest.writeString(cityCode);
        dest.writeString(driverRecruitmentUrl);
        dest.writeString(shoppingUrl);
        dest.writeString(vehicleLicenseDuplicate);
        dest.writeString(idCardNumber);
        dest.writeString(drivingLicenseDuplicate);
        dest.writeString(password);
        dest.writeString(loginName);
        dest.writeString(pn);
        dest.writeString(money);
        dest.writeString(carSideImg);
        dest.writeString(engineNumber);
        dest.writeLong(productionDate);
        dest.writeLong(receiveDrivingLicenseTime);
        dest.writeString(driverCarType);
        // Writes the list size followed by each string. The Parcel constructor reads this back
        // with createStringArrayList.
        dest.writeStringList(baseDriverCarType);
        dest.writeString(servicedTotalPeriod);
        dest.writeDouble(servicedTotalDistanceKm);
        dest.writeInt(serviceCount);
        dest.writeString(addr);
    }

    public String getAddr() {
        return addr;
    }


    /**
     * vehicleLicenseDuplicate, idCardNumber and drivingLicenseDuplicate have getters only. Within
     * this class, only the Parcel constructor changes them from "".
     */
    public String getVehicleLicenseDuplicate() {
        return vehicleLicenseDuplicate;
    }

    public String getIdCardNumber() {
        return idCardNumber;
    }

    public String getDrivingLicenseDuplicate() {
        return drivingLicenseDuplicate;
    }

    public long getCaptainId() {
        return captainId;
    }

    public int getIsLeader() {
        return isLeader;
    }

    public void setCaptainId(long captainId) {
        this.captainId = captainId;
    }

    public void setIsLeader(int isLeader) {
        this.isLeader = isLeader;
    }
}
