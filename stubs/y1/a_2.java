package y1;

// Stand-in for datatransport PriorityMapping (a=toInt, b=valueOf).
public class a_2 {
}
