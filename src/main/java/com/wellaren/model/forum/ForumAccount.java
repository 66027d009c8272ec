package com.wellaren.model.forum;

/**
 * A forum module as the user sees it: the forum's info once loaded, and the user once signed in.
 */
public class ForumAccount {
	public final long moduleId;
	public ForumInfo forumInfo;
	public ForumUser user;

	public ForumAccount(long moduleId) {
		this.moduleId = moduleId;
	}

	/**
	 * Signed in means signIn has stored a user on this account.
	 */
	public boolean isSignedIn() {
		return user != null;
	}

	/**
	 * Each flag check is false until the forum info has loaded, and true only for exactly "1".
	 */
	public boolean isGuestSearchAllowed() {
		return forumInfo != null && "1".equals(forumInfo.guestSearchEnabled);
	}

	public boolean supportsMessages() {
		return forumInfo != null && "1".equals(forumInfo.messagesEnabled);
	}

	public boolean supportsConversations() {
		return forumInfo != null && "1".equals(forumInfo.conversationsEnabled);
	}

	public boolean isMemberListDisabled() {
		return forumInfo != null && "1".equals(forumInfo.memberListDisabled);
	}
}
