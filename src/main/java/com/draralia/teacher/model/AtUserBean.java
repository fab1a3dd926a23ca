/*
 * Records a user id together with a range given as a start offset and a length.
 */
package com.draralia.teacher.model;

public class AtUserBean {

	public int userId;
	public AtRange range;

	public AtUserBean(int userId, int from, int length) {
		this.userId = userId;
		range = new AtRange();
		range.from = from;
		range.length = length;
	}

	public static class AtRange {
		public int from;
		public int length;
		/**
		 * The end is computed, not stored: from 3 with length 4 gives 7, and changing from or
		 * length later moves it.
		 */
		public int getEnd(){
			return getStart() + length;
		}
		public int getStart(){
			return from;
		}
	}
}
