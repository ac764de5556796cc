/*
 * An empty interface: it declares no database operations.
 */
package com.calbedor.livedata.database.dao;

public interface DatabaseDao {
}
