/*
 * The signed-in user, filled from the data of the forum's sign-in answer.
 */
package com.wellaren.model.forum;

public class ForumUser {
	public String userId;
	public String userName;
	public String avatarUrl;
}
