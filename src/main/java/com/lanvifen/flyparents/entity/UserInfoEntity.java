/*
 * Holds the signed-in user's profile, level progress, class and VIP data, built either empty or
 * from a JSON string. The String constructor passes the text to the inherited handleString, then
 * reads the nested "vipPower" and "class" objects from the inherited mJsonObj and converts each
 * separately. getExperience derives experience lazily from nextLevel, written as "current/total",
 * and also sets total_experience. setExperience subtracts that total, so the order of these two
 * calls changes the stored value. getSystem_time fills an unset timestamp with the current time in
 * seconds.
 */
package com.lanvifen.flyparents.entity;

import com.lanvifen.flyparents.http.JsonBuilder;
import com.lanvifen.flyparents.utils.DataUtils;

import org.json.JSONObject;

public class UserInfoEntity extends CustomJsonBase {

	/*
	 * 用户信息
	 */

	private String nicename = "xxxx";
	private String avatar;
	private String sex;
	private String birthday;
	private String school;
	private String grade;
	private String classes;
	private String codePic;
	private String userEmail;
	private String userPhone = "";
	private String parentPhone = "";
	private String nextLevel;
	private String level;
	private String levels;
	private long term_flag = 0;
	private String first;
	/**
	 * 经验
	 */
	private long experience = 0;

	/**
	 * 经验
	 */
	private long total_experience = 0;

	private ClassInfoEntity classInfo;

	private long hasFlower;

	private String username;

	private String stu_id;

	private String method_from;


	private UserInfoVipPowerEntity vipPower;

	private long system_time;

	/**
	 * A positive cached value is returned at once. Otherwise nextLevel is split on "/": for
	 * example, "120/500" gives experience 120 and total_experience 500. Text without "/" leaves
	 * both fields as they were, and a null or empty nextLevel resets experience to 0, so a zero
	 * result is recomputed on every call.
	 */
	public long getExperience() {
		if (experience > 0) {
			return experience;
		}
		if (nextLevel != null && !"".equals(nextLevel)) {
			String[] strs = nextLevel.split("/");
			if (strs.length >= 2) {
				experience = DataUtils.convertToLong(strs[0], 0);
				total_experience = DataUtils.convertToLong(strs[1], 0);
			}
		} else {
			experience = 0;
		}
		return experience;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	/**
	 * Values at or above total_experience are reduced by it; smaller values are stored as given.
	 * With a total of 500, 620 stores 120 and 300 stores 300. Only getExperience fills
	 * total_experience, so before it runs the total is 0 and every value is stored unchanged.
	 */
	public void setExperience(long experience) {
		if (experience >= this.total_experience) {
			this.experience = experience - this.total_experience;
		} else {
			this.experience = experience;
		}
	}

	public long getSystem_time() {
		return system_time == 0 ? system_time = System.currentTimeMillis() / 1000L : system_time;
	}

	public String getStu_id() {
		return stu_id;
	}

	public void setStu_id(String stu_id) {
		this.stu_id = stu_id;
	}

	public long getTerm_flag() {
		return term_flag;
	}

	public void setTerm_flag(long term_flag) {
		this.term_flag = term_flag;
	}

	public void setSystem_time(long system_time) {
		this.system_time = system_time;
	}

	public ClassInfoEntity getClassInfo() {
		return classInfo;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public long getHasFlower() {
		return hasFlower;
	}

	public void setHasFlower(long hasFlower) {
		this.hasFlower = hasFlower;
	}


	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public void setParentPhone(String parentPhone) {
		this.parentPhone = parentPhone;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}



	public UserInfoEntity() {
	}

	/**
	 * If "vipPower" or "class" is missing, vipPower or classInfo stays null, so getVipPower and
	 * getClassInfo may return null.
	 */
	public UserInfoEntity(String s) {
		handleString(s);
		JSONObject obj = mJsonObj.optJSONObject("vipPower");
		if (obj != null) {
			this.vipPower = new UserInfoVipPowerEntity(obj);
		}
		JSONObject classObject = mJsonObj.optJSONObject("class");
		if (classObject != null) {
			// The class object is turned back into JSON text so JsonBuilder can map it onto
			// ClassInfoEntity.
			this.classInfo = JsonBuilder.toObject(classObject.toString(), ClassInfoEntity.class);
		}
	}

	public String getNextLevel() {
		return nextLevel;
	}

	public String getLevel() {
		return level;
	}

	public String getLevels() {
		return levels;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getNicename() {
		return nicename;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUsername() {
		// Only username gets null-to-empty handling; the other getters return fields as stored,
		// which may be null.
		return username == null ? username = "" : username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setNicename(String nicename) {
		this.nicename = nicename;
	}


	public String getSex() {
		return sex;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getCodePic() {
		return codePic;
	}

	public void setCodePic(String codePic) {
		this.codePic = codePic;
	}

	public String getUserEmail() {
		return userEmail;
	}

	public void setUserEmail(String userEmail) {
		this.userEmail = userEmail;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public String getParentPhone() {
		return parentPhone;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public String getMethod_from() {
		return method_from;
	}

	public void setMethod_from(String method_from) {
		this.method_from = method_from;
	}

	public UserInfoVipPowerEntity getVipPower() {
		return vipPower;
	}

	public String getClasses() {
		return classes;
	}
}
