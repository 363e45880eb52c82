/*
 * Holds a user's name, phone number, birthday, nation code and auto-connect flag. The builder
 * collects the values in public fields, and build() passes them to the constructor.
 */
package com.seltavel.cloud;

import java.util.Date;

/**
 * 생성자는,
 * {@link AcquiredUserInfoBuilder} 생성 후, 필요한 항목을 채운 후,
 * {@link AcquiredUserInfoBuilder#build()} 함수를 통해서 생성 합니다.
 * 
 */
public
class AcquiredUserInfo {
	/**
	 * 이름
	 */
	public final String name;
	/**
	 * 휴대폰 번호
	 */
	public final String phoneNumber;
	/**
	 * 생년월일
	 */
	public final Date birthday;
	/**
	 * 국적코드
	 */
	public String nationCode;
	/**
	 * 자동 연결 여부
	 */
	public final boolean autoConnect;
	/**
	 * Only name and phoneNumber are checked: a null in either throws NullPointerException, so
	 * build() fails unless both are set. birthday and nationCode may be null.
	 */
	public AcquiredUserInfo(String name, String phoneNumber, Date birthday, String nationCode, boolean autoConnect) {
		super();
		if (name == null) {
			throw new NullPointerException("name is marked non-null but is null");
		}
		if (phoneNumber == null) {
			throw new NullPointerException("phoneNumber is marked non-null but is null");
		}
		this.name = name;
		this.phoneNumber = phoneNumber;
		this.birthday = birthday;
		this.nationCode = nationCode;
		this.autoConnect = autoConnect;
	}
	public static class AcquiredUserInfoBuilder {
		public String name;
		public String phoneNumber;
		public Date birthday;
		public String nationCode;
		public boolean autoConnect;
		/**
		 * All fields start at Java defaults, null for the references and false for autoConnect.
		 */
		public AcquiredUserInfoBuilder() {
		}
		public AcquiredUserInfo build() {
			return new AcquiredUserInfo(this.name, this.phoneNumber, this.birthday, this.nationCode, this.autoConnect);
		}
		@Override
		public String toString() {
			return "AcquiredUserInfo.AcquiredUserInfoBuilder(name=" + this.name + ", phoneNumber=" + this.phoneNumber + ", birthday=" + this.birthday + ", nationCode=" + this.nationCode + ", autoConnect=" + this.autoConnect + ")";
		}
	}
	public static AcquiredUserInfoBuilder builder() {
		return new AcquiredUserInfoBuilder();
	}
	public Date getBirthday() {
		return this.birthday;
	}
	public String getName() {
		return this.name;
	}
	public String getNationCode() {
		return this.nationCode;
	}
	public String getPhoneNumber() {
		return this.phoneNumber;
	}
	public boolean isAutoConnect() {
		return this.autoConnect;
	}
	/**
	 * nationCode is the only field that is not final, so it alone can change after construction.
	 */
	public void setNationCode(final String nationCode) {
		this.nationCode = nationCode;
	}
}
