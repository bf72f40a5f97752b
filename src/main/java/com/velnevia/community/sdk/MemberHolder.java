/*
 * Holds the current member in one static field shared across the whole process.
 */
package com.velnevia.community.sdk;

import com.velnevia.community.models.Member;

public class MemberHolder {
    public static Member currentMember;
}
