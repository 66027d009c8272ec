package com.wellaren.model.forum;

/**
 * The forum's counts, each null when the forum sends none.
 */
public class ForumStatistics {
	/**
	 * Long, not long, so that null can stand for a count that was not sent.
	 */
	public Long totalThreads;
	public Long totalPosts;
	public Long totalMembers;
	public Long activeMembers;
	public Long totalOnline;
	public Long guestOnline;
}
