package u0;

/** Gson's JsonSerializationContext; no caller uses a member of it. */
public interface r_2
{
}
