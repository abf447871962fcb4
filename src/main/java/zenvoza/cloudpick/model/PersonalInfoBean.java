package zenvoza.cloudpick.model;

/**
 * The user's profile.
 */
public class PersonalInfoBean {

    public String nickName;
}
