/*
 * Carries a lock-screen status record whose lock duration keeps counting up locally after it is
 * stamped. setSysTime records the current clock, ignoring its argument. After that, getLockTime
 * adds the time elapsed since the stamp to the stored lockTime, so the stamp must be taken when
 * lockTime is received for the count to be right.
 */
package com.lanvifen.flyparents.entity;

public class LockBean {
	private String locked;// 是否存在锁屏，0：没有；1：有
	private String online;// 是否在线，0：离线；1：在线
	private String lockTotal;// 连接锁屏设备的总数量
	private String lockName;// 锁屏名称：用于区分班级
	private String lockStatus;// 当前锁屏状态：0：未锁；1：锁屏
	private String lockTime;// 锁屏时长（秒）
	private String lockAvatar;
	private String sid;// 当且仅仅当该字段返回时才存在。表示当前锁屏的ID，维一标识
	private boolean iscount;
	/**
	 * Zero until setSysTime runs; while zero, getLockTime returns lockTime unchanged.
	 */
	private long sysTime;


	public long getSysTime() {
		return sysTime;
	}
	/**
	 * 忽略参数，记录当前系统时间
	 * @param sysTime 未使用
	 */
	public void setSysTime(long sysTime) {
		this.sysTime = System.currentTimeMillis();
	}

	public String getLocked() {
		return locked;
	}

	public void setLocked(String locked) {
		this.locked = locked;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}

	public String getLockTotal() {
		return lockTotal;
	}

	public void setLockTotal(String lockTotal) {
		this.lockTotal = lockTotal;
	}

	public String getLockName() {
		return lockName;
	}

	public void setLockName(String lockName) {
		this.lockName = lockName;
	}

	public String getLockStatus() {
		return lockStatus;
	}

	public void setLockStatus(String lockStatus) {
		this.lockStatus = lockStatus;
	}

	public String getLockTime() {
		if (sysTime > 0) {
			// 如果当前系统时间，大于上次获取的时间，进行自增长
			long curSysTime = System.currentTimeMillis();
			// Elapsed time since the stamp, plus lockTime in milliseconds. For example, stamped
			// 120000 ms ago with lockTime "30" gives 120000 + 30000 = 150000, which returns "150".
			// Throws NumberFormatException if lockTime is null or not numeric.
			long curTime = (curSysTime-sysTime)+Long.parseLong(lockTime)*1000;
			// Integer division floors to whole seconds. For example, lockTime "0" stamped 400 ms
			// ago gives 400 / 1000 = 0, so the next branch is taken.
			if (curTime/1000>0) {
				return curTime/1000+"";
			}
			// A result under one second is reported as "1".
			return "1";
		}
		// Without a stamp the raw stored string is returned, which may be null.
		return lockTime;
	}

	public void setLockTime(String lockTime) {
		this.lockTime = lockTime;
	}

	public String getLockAvatar() {
		return lockAvatar;
	}

	public void setLockAvatar(String lockAvatar) {
		this.lockAvatar = lockAvatar;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	@Override
	public String toString() {
		// Lists only five fields; locked, online, lockTotal, iscount and sysTime are left out.
		return "LockBean [lockName=" + lockName + ", lockStatus="
				+ lockStatus + ", lockTime=" + lockTime + ", lockAvatar="
				+ lockAvatar + ", sid=" + sid + "]";
	}

	public boolean isIscount() {
		return iscount;
	}

	public void setIscount(boolean iscount) {
		this.iscount = iscount;
	}
}
