package me.texy.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for treeview's TreeNode: a value with a level and child nodes.
 */
public class TreeNode {

    private Object value;
    private int level;
    private List<TreeNode> children = new ArrayList<>();

    public TreeNode(Object value) {
        this.value = value;
    }

    public static TreeNode root() {
        return new TreeNode(null);
    }

    public Object getValue() {
        return value;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public void addChild(TreeNode child) {
        children.add(child);
    }
}
