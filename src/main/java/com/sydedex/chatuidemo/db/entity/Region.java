/*
 * A BaseArea subtype that adds no members, so it serves only as a separate type.
 */
package com.sydedex.chatuidemo.db.entity;

public class Region extends BaseArea {
}
