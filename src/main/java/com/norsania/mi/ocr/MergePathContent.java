/*
 * Combines the path contents that come before it in a content list into one path. absorbContent
 * takes those contents as children, nearest first, and removes them from the list. getPath then
 * rebuilds one result path on each call from the shape's mode: MERGE appends every child path, and
 * the other modes apply a boolean op between the first child and all the rest. setContents is
 * passed on to each child.
 */
package com.norsania.mi.ocr;

import android.annotation.TargetApi;
import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

/**
 * This takes a list of paths and merges them all into one shape.
 */
@TargetApi(19)
public class MergePathContent implements PathContent, ContentNode {
  /**
   * These paths are reused on every call; getPath returns resultPath itself, so its contents
   * change on the next call.
   */
  private final Path firstPath = new Path();
  private final Path otherPaths = new Path();
  private final Path resultPath = new Path();
  private final List<PathContent> children = new ArrayList<>();
  private final String name;
  private final ShapeLayer shape;

  public MergePathContent(ShapeLayer shape) {
    this.name = shape.getName();
    this.shape = shape;
  }

  private void mergeChildren() {
    for (int i = 0; i < children.size(); i++) {
      resultPath.addPath(children.get(i).getPath());
    }
  }

  @TargetApi(19)
  private void combinePaths(Path.Op op) {
    // Collect every child after the first into otherPaths, put the first child into firstPath,
    // then combine both with the given op into resultPath.
    otherPaths.reset();
    firstPath.reset();
    // Children from the last one down to index 1 are gathered; the paths of a group are first
    // transformed by the group's matrix.
    for (int i = children.size() - 1; i >= 1; i--) {
      PathContent content = children.get(i);
      if (content instanceof PathGroup) {
        PathGroup pathGroup = (PathGroup) content;
        List<PathContent> paths = pathGroup.getPathList();
        for (int j = paths.size() - 1; j >= 0; j--) {
          Path path = paths.get(j).getPath();
          path.transform(pathGroup.getTransformationMatrix());
          otherPaths.addPath(path);
        }
      } else {
        otherPaths.addPath(content.getPath());
      }
    }
    // Needs at least one child, since get(0) throws on an empty list.
    PathContent pathContent = children.get(0);
    if (pathContent instanceof PathGroup) {
      PathGroup pathGroup = (PathGroup) pathContent;
      List<PathContent> paths = pathGroup.getPathList();
      for (int j = 0; j < paths.size(); j++) {
        Path path = paths.get(j).getPath();
        path.transform(pathGroup.getTransformationMatrix());
        firstPath.addPath(path);
      }
    } else {
      firstPath.set(pathContent.getPath());
    }

    // firstPath is the first operand, so for SUBTRACT, REVERSE_DIFFERENCE leaves otherPaths minus
    // firstPath, cutting the nearest shape out of the earlier ones.
    resultPath.op(firstPath, otherPaths, op);
  }

  @Override public void absorbContent(ListIterator<Content> contentsIterator) {
    // Moves back past this node so only earlier contents are absorbed.
    while (contentsIterator.hasPrevious()
        && contentsIterator.previous() != this) {
      // Do nothing
    }

    while (contentsIterator.hasPrevious()) {
      Content content = contentsIterator.previous();
      if (content instanceof PathContent) {
        children.add((PathContent) content);
        contentsIterator.remove();
      }
    }
  }

  @Override public String getName() {
    return name;
  }

  @Override public Path getPath() {
    resultPath.reset();
    // A hidden shape yields an empty path.
    if (shape.isHidden()) {
      return resultPath;
    }
    switch (shape.getMode()) {
      case MERGE:
        mergeChildren();
        break;
      case ADD:
        combinePaths(Path.Op.UNION);
        break;
      case SUBTRACT:
        combinePaths(Path.Op.REVERSE_DIFFERENCE);
        break;
      case INTERSECT:
        combinePaths(Path.Op.INTERSECT);
        break;
      case EXCLUDE_INTERSECTIONS:
        combinePaths(Path.Op.XOR);
        break;
    }

    return resultPath;
  }

  @Override
  public void setContents(List<Content> contentsBefore, List<Content> contentsAfter) {
    for (int i = 0; i < children.size(); i++) {
      children.get(i).setContents(contentsBefore, contentsAfter);
    }
  }
}
