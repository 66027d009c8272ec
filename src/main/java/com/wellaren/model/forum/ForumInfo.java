package com.wellaren.model.forum;

/**
 * The flags a forum sends about itself, "1" meaning on.
 */
public class ForumInfo {
	public String signUpEnabled;
	public String guestMemberListEnabled;
	public String guestSearchEnabled;
	public String messagesEnabled;
	public String conversationsEnabled;
	/**
	 * Unlike the other flags, "1" here turns the member list off.
	 */
	public String memberListDisabled;
}
