/*
 * Parcelable holder for a user profile: touxiang as an int, plus username, sex, company, phone,
 * birthday and introduction as strings. writeToParcel writes the six strings and then the int.
 * CREATOR reads them back in that same order into an instance made by the no-argument constructor,
 * and it can set the private fields directly because it is nested in the class. A change to one
 * sequence must be made in the other as well, or values land in the wrong fields.
 */
package com.dalvomex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CenterUserBean implements Parcelable {


	private   String  username;
	private   String   sex ;
	private   String  company;
	private   String  phone;
	private   String  birthday;
	private   String  introduction;
	private int  touxiang;

	/**
	 * This constructor takes touxiang first, but the parcel order writes touxiang last.
	 */
	public  CenterUserBean(int  touxiang,String  username,String  sex,String  company,String phone,String  birthday,String  introduction){
		this.touxiang = touxiang;
		this.username=username;
		this.sex=sex;
		this.company=company;
		this.phone =phone;
		this.birthday=birthday;
		this.introduction=introduction;

	}




	public CenterUserBean(){}

	public int  getTouxiang(){
		return touxiang;
	}

	public   String   getUsername(){
		return  username;
	}
	public   String  getSex(){
		return   sex;
	}
	public  String  getCompany(){
		return  company;
	}
	public  String  getPhone(){
		return  phone;
	}
	public   String   getBirthday(){
		return  birthday;
	}
	public  String  getIntroduction(){
		return  introduction;
	}

	public  void  setTouxiang(int  touxiang){
		this.touxiang=touxiang;
	}


	public  void   setUsername(String  username){
		this.username=username;
	}
	public  void  setSex(String  sex){
		this.sex=sex;
	}
	public  void  setCompany(String  company){
		this.company=company;
	}
	public  void  setPhone(String  phone) {
		this.phone=phone;
	}
	public  void  setBirthday(String  birthday){
		this.birthday=birthday;
	}
	public  void setIntroduction(String  introduction){
		this.introduction=introduction;

	}

	@Override
	public String toString() {
		return "CenterUserBean{" +
				"touxiang=" + touxiang +
				", username='" + username + '\'' +
				", sex='" + sex + '\'' +
				", company='" + company + '\'' +
				", phone='" + phone + '\'' +
				", birthday='" + birthday + '\'' +
				", introduction='" + introduction + '\'' +
				'}';
	}

	@Override
	public int describeContents() {
		// Returns 0, so no special contents such as a file descriptor are reported for this
		// object.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(username);
		dest.writeString(sex);
		dest.writeString(company);
		dest.writeString(phone);
		dest.writeString(birthday);
		dest.writeString(introduction);
		dest.writeInt(touxiang);

	}

	public static final Creator<CenterUserBean> CREATOR = new Creator<CenterUserBean>() {
		public CenterUserBean createFromParcel(Parcel source) {
			CenterUserBean user = new CenterUserBean();
			user.username = source.readString();
			user.sex = source.readString();
			user.company = source.readString();
			user.phone = source.readString();
			user.birthday = source.readString();
			user.introduction = source.readString();
			user.touxiang = source.readInt();
			return user;
		}

		// Allocates an array of the requested size with every slot null, for Parcel's array reads.
		public CenterUserBean[] newArray(int size) {
			return new CenterUserBean[size];
		}
	};
	}
