/*
 * Pairs Integer roles with Figures in two parallel lists that stay aligned by index, because each
 * add appends to both lists together; outside code reaches the private members only through the
 * static forwarding methods, after building the table with the tag constructor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class RoleTable
{
  
  private List roles = new ArrayList();
  private List figures = new ArrayList();
  
  private RoleTable()
  {
    super();
  }
  
  private int size()
  {
    return roles.size();
  }
  
  private boolean contains(Integer role)
  {
    return roles.contains(role);
  }
  
  /**
   * Returns the first matching position, or -1 when the role is absent; add does not reject
   * duplicate roles.
   */
  private int indexOf(Integer role)
  {
    return roles.indexOf(role);
  }
  
  private Integer getRole(int index)
  {
    return (Integer) roles.get(index);
  }
  
  private Figure getFigure(int index)
  {
    return (Figure) figures.get(index);
  }
  
  private void add(Integer role, Figure figure)
  {
    roles.add(role);
    figures.add(figure);
  }
  
  /**
   * The tag argument is never read, so null is accepted.
   */
  public RoleTable(ConstructorTag tag)
  {
    this();
  }
  
  public static void add(RoleTable table, Integer role, Figure figure)
  {
    table.add(role, figure);
  }
  
  public static Integer getRole(RoleTable table, int index)
  {
    return table.getRole(index);
  }
  
  public static Figure getFigure(RoleTable table, int index)
  {
    return table.getFigure(index);
  }
  
  public static int indexOf(RoleTable table, Integer role)
  {
    return table.indexOf(role);
  }
  
  public static boolean contains(RoleTable table, Integer role)
  {
    return table.contains(role);
  }
  
  public static int size(RoleTable table)
  {
    return table.size();
  }
  
}
