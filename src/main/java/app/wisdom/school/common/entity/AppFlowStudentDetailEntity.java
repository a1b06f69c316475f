/*
 * An empty type: no fields and no methods beyond those of Object.
 */
package app.wisdom.school.common.entity;

public class AppFlowStudentDetailEntity {
}
