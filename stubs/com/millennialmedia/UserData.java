// Stand-in for the Millennial Media SDK's UserData (com.millennialmedia): the user's gender.
package com.millennialmedia;

public class UserData
{
	public enum Gender
	{
		UNKNOWN("O"), MALE("M"), FEMALE("F");

		public final String value;

		Gender(String value)
		{
			this.value = value;
		}
	}

	private String gender;

	public UserData setGender(Gender gender)
	{
		this.gender = gender != null ? gender.value : null;
		return this;
	}

	public String getGender()
	{
		return gender;
	}
}
