/*
 * One list item with a type and an attached home-index reply. id and name can be set but have no
 * getters, so only type and the reply are read back.
 */
package app.wisdom.school.common.entity;

public class AppDefaultListEntity {
    private String id;
    private String name;
    private String type;
    private AppHomeIndexEntity appHomeIndexEntity;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public AppHomeIndexEntity getAppHomeIndexEntity() {
        return appHomeIndexEntity;
    }

    public void setAppHomeIndexEntity(AppHomeIndexEntity appHomeIndexEntity) {
        this.appHomeIndexEntity = appHomeIndexEntity;
    }
}
