/*
 * Three roles a group member can hold, listed as Owner, Master and Member.
 */
package cube.service.group.model;

/**
 * 群成员角色。
 */
public enum MemberRole {
    Owner,
    Master,
    Member
}
