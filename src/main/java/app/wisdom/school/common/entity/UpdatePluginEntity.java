/*
 * Holds the version text and the download url read from the update file.
 */
package app.wisdom.school.common.entity;

public class UpdatePluginEntity {
    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
