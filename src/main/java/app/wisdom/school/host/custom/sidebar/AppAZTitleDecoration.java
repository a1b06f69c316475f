/*
 * Subclass of AZTitleDecoration that adds no behavior of its own.
 */
package app.wisdom.school.host.custom.sidebar;

/**
 * 通讯录的字母标题
 */
public class AppAZTitleDecoration extends AZTitleDecoration {

    public AppAZTitleDecoration(TitleAttributes attributes) {
        super(attributes);
    }
}
