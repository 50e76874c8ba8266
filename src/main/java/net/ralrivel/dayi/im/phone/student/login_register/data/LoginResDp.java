/*
 * Read-only holder of student profile fields; none has a setter, so each String stays null unless
 * filled reflectively.
 */
package net.ralrivel.dayi.im.phone.student.login_register.data;

/**
 * 登录（TCP 100）返回的学生信息
 */
public class LoginResDp {
    private String uid;
    private String username;
    private String nickname;
    private String mobile;
    private String grade;
    private String inviteCode;
    private String school;
    /**
     * Province and city each have a plain field and a matching _name field, and the getters keep
     * the underscore spelling, as in getProvince_name.
     */
    private String province;
    private String province_name;
    private String city;
    private String city_name;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGrade() {
        return grade;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public String getSchool() {
        return school;
    }

    public String getProvince() {
        return province;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity() {
        return city;
    }

    public String getCity_name() {
        return city_name;
    }
}
